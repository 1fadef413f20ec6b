/*
 * Wraps each ticket string in its own Ticket object. The list field has no initial value, so it is
 * null until populated.
 */
package com.dratavan.xchat_android_core.auth.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 用接口令牌换来的票据，请求时带上第一张
 */
public class TicketInfo implements Serializable {

    private List<Ticket> tickets;

    public List<Ticket> getTickets() {
        return tickets;
    }

    public static class Ticket implements Serializable {

        private String ticket;

        public String getTicket() {
            return ticket;
        }
    }
}
