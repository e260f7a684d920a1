package json;

/**
 * A stream of JSON tokens. next() returns the code of the next token: 0 end, 1 null, 2 true,
 * 3 false, 4 empty/zero, 5 int, 6 long, 7 double, 8 string, 9 name, 10/11 array start/end,
 * 12/13 object start/end. The getters return the value of the most recent token of their kind.
 */
public interface JsonEventSource {

    int next();

    String getString();

    double getDouble();

    int getInt();

    long getLong();

    String getName();
}
