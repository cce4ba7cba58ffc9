/*
 * Small replacement of Fabric's Answers analytics kit (Fabric is not served).
 */
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
