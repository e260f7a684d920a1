package app.wire.struct;

/**
 * A named role of a ComplexNode with the number of nodes that fill it.
 */
public class FieldSpec {
    final String name;
    final int count;

    public FieldSpec(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
