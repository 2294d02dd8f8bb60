// Stand-in for the Hyphenate/Easemob IM SDK 3.x (com.hyphenate.chat), written from the app's callers:
// the settings of a new group (AddSqActivity: maxUsers, style).
package com.hyphenate.chat;

public class EMGroupOptions {
    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
}
