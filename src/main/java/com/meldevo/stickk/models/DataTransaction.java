/*
 * Holds a count and a list of MessageTransaction entries, which Gson parses from the keys count
 * and messages.
 */
package com.meldevo.stickk.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataTransaction {
    @SerializedName("count")
    @Expose
    private int count;
    @SerializedName("messages")
    @Expose
    private ArrayList<MessageTransaction> messages = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public ArrayList<MessageTransaction> getMessages() {
        return messages;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setMessages(ArrayList<MessageTransaction> messages) {
        this.messages = messages;
    }
}
