// Stand-in for the crash-reporting kit: a plain kit that reports nothing.
package sdk.kit.config;

import sdk.kit.init.core.Component;

public class InitConfig extends Component {
}
