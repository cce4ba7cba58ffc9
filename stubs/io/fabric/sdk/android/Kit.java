/*
 * Small replacement of Fabric's Kit (Fabric is not served): a service that Fabric.with starts.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
