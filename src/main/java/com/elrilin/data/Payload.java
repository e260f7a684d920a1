package com.elrilin.data;

/**
 * Exposes a message's payload bytes through a paired getter and setter.
 */
public interface Payload {

    void setPayload(byte[] payload);

    byte[] getPayload();
}
