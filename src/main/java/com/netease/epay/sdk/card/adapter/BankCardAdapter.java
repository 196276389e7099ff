/*
 * ListView adapter for a bank-card picker. Each row shows a one-line description built by
 * describeCard, and a check icon appears only on the row equal to selectedPosition. Callers set
 * selectedPosition directly, and the change shows when rows are next bound.
 */
package com.netease.epay.sdk.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.card.R;

import java.util.ArrayList;

/**
 * 银行卡选择页ListView的adapter
 */
public class BankCardAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<Card> cards;
    /**
     * Defaults to 0, so the first card shows as checked until the caller changes it.
     */
    public int selectedPosition = 0;

    public BankCardAdapter(Context context, ArrayList<Card> cards) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cards = cards;
    }

    // item的选中与取消细节
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;
        Card card = null;
        if (cards != null) {
            card = cards.get(position);
        }
        // A null entry returns the recycled view unchanged, which may itself be null.
        if (card == null)
            return contentView;
        // New rows are inflated once and themed for light or dark mode, then their holder is
        // cached in the tag so recycled rows skip findViewById.
        if (contentView == null) {
            viewHolder = new ViewHolder();
            contentView = inflater.inflate(R.layout.epaysdk_item_bank_card, null);
            LightDarkSupport.setLightOrDarkMode(contentView.getContext(), contentView);

            viewHolder.cardInfoText = (TextView) contentView
                    .findViewById(R.id.tv_item_cards_card_info);
            viewHolder.checkedIcon = (ImageView) contentView
                    .findViewById(R.id.iv_item_cards_checked);
            contentView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }
        String cardInfoStr = describeCard(card);
        viewHolder.cardInfoText.setText(cardInfoStr);
        // Recycled views must reset visibility both ways, or a stale check mark would stay on a
        // reused row.
        if (selectedPosition == position) {
            viewHolder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkedIcon.setVisibility(View.GONE);
        }

        return contentView;
    }


    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range or negative positions return null here instead of throwing.
        if (cards == null || cards.size() <= position || position < 0)
            return null;
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    class ViewHolder {
        public TextView cardInfoText;
        public ImageView checkedIcon;
    }

    /**
     * Example: bankName "X" and cardNoTail "1234" give "X " + the type description from cardType +
     * " (尾号1234)". A null card gives "".
     */
    public String describeCard(Card card) {

        if (card != null) {
            return card.bankName + " " + Card.getCardDesFromCardType(card.cardType) + " (尾号" + card.cardNoTail + ")";
        }

        return "";
    }


}
