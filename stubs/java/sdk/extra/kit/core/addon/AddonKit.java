// Stand-in for the add-on kit started with the Twitter kit (the tweet UI): a plain kit.
package sdk.extra.kit.core.addon;

import sdk.kit.init.core.Component;

public class AddonKit extends Component {
}
