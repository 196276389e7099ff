// Stand-in for the account SDK's mailbox-verification response.
package com.netease.mpay.server.response;

public class MailboxResponse {
    public String mailbox;
}
