// Stand-in for the account SDK's privacy choice (0 none, 1 agreed, 2 refused).
package com.netease.mpay.storage.model;

public class PrivacySetting {
    public int status;
}
