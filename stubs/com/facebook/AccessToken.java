// Stand-in for the Facebook SDK's AccessToken (a sign-in service, not rebuilt): holds nothing.
package com.facebook;

public class AccessToken {
}
