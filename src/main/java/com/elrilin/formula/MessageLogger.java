package com.elrilin.formula;

/**
 * Callback for formula messages.
 */
public interface MessageLogger {

    /** Message type 1. */
    static final int TYPE_NUMBER = 1;

    /** Message type 3. */
    static final int TYPE_TEXT = 3;

    /** Message type 7. */
    static final int TYPE_BOOL = 7;

    /** Message type 9, used by {@link NodeWalker#logText}. */
    static final int TYPE_ERROR = 9;

    /**
     * Translates the given text.
     *
     * @param formulaText the text to translate
     * @return the translated text
     */
    String translate(String formulaText);

    /**
     * Reports a message.
     *
     * @param messageType the message type
     * @param messageText the textual message
     */
    void log(int messageType, String messageText);

    /**
     * Reports a message with an associated throwable.
     *
     * @param messageType the message type
     * @param messageText the text message
     * @param throwable   the associated throwable
     */
    void logWithCause(int messageType, String messageText, Throwable throwable);
}
