/*
 * Declares accessors for a gift request's name, description, user id and amount. The uid and
 * amount setters are typed to return a GiftRequest for chained calls.
 */
package com.dratavan.erban.ui.gift.widget;

public class GiftRequest {

    public String getName() {
        throw null;
    }


    public String getDesc() {
        throw null;
    }


    public Long getUid() {
        throw null;
    }

    public GiftRequest setUid(Long uid) {
        throw null;
    }

    public int getAmount() {
        throw null;
    }

    public GiftRequest setAmount(int amount) {
        throw null;
    }
}
