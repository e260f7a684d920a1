/*
 * One bucket-chain entry for HashStruct: field id, value, next node.
 */
package app.wire.struct;

class HashNode
{
    final int hash;
    Object value;
    HashNode next;

    HashNode(int hash, HashNode next)
    {
        this.hash = hash;
        this.next = next;
    }
}
