// Stand-in for the Facebook SDK's ShareDialog (a sign-in service, not rebuilt): shares nothing.
package com.facebook.share.widget;

/**
 * Has no members, unlike the SDK class, which has show methods.
 */
public class ShareDialog {
}
