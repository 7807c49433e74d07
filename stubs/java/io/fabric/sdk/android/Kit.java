// Stand-in for a kit of the kit start-up library (Fabric's Kit): the stand-in kits have nothing
// to set up.
package io.fabric.sdk.android;

public abstract class Kit {
}
