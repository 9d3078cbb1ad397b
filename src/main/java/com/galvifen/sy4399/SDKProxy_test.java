/*
 * Subclasses SDKProxy to keep every default and restate isSDKEnabled as false.
 */
package com.galvifen.sy4399;

public class SDKProxy_test extends SDKProxy
{
    @Override
    public boolean isSDKEnabled() { return false; }
}
