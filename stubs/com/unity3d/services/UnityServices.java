// Stand-in for Unity Ads' UnityServices: the kinds of set-up error a listener can be told of (the
// stand-in reports none).
package com.unity3d.services;

public final class UnityServices {
    private UnityServices() {}

    public enum UnityServicesError {
    }
}
