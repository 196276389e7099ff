// Stand-in for the wallet SDK's bank detail page (com.netease.epay.sdk.base_card.ui), not served here: holds what the
// presenter shows on it.
package com.netease.epay.sdk.base_card.ui;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.base_card.model.SupportAddBank;

public class CardBankDetailFragment extends Fragment {
    public SupportAddBank bank;
    public boolean rightShow;

    public void updataCardChooseLayout(SupportAddBank bank) {
        this.bank = bank;
    }

    public void setRightShow(boolean show) {
        this.rightShow = show;
    }
}
