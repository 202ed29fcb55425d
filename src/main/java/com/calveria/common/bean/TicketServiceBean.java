package com.calveria.common.bean;

/**
 * A clean or repair kind a room offers.
 */
public class TicketServiceBean {
    private int id;
    private String ticketName;

    public int getId() {
        return id;
    }

    public String getTicketName() {
        return ticketName;
    }
}
