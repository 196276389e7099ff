// Stand-in for the wallet SDK's models (com.netease.epay.sdk.base.model), not served here: one agreement a card signing shows.
package com.netease.epay.sdk.base.model;

public class SignAgreementInfo {
}
