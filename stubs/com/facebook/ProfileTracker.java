// Stand-in for the Facebook SDK's ProfileTracker (a sign-in service, not rebuilt): tracks nothing.
package com.facebook;

public abstract class ProfileTracker {
}
