/*
 * Clears every static schema, position node and codec in SchemaRegistry when the cleanup hook
 * runs. After that, all SchemaRegistry getters return null.
 */
package app.wire.struct;

import app.util.ResourceRegistry;

final class RegistryReset extends ResourceRegistry {

    @Override
    protected void cleanup() {

        // Because these fields are volatile, a getter called on another thread after this write
        // returns null.
        SchemaRegistry.fieldDefSchema = null;
        SchemaRegistry.nameValSchema = null;
        SchemaRegistry.nameSchema = null;
        SchemaRegistry.fieldHolderSchema = null;
        SchemaRegistry.pathSchema = null;
        SchemaRegistry.tagSchema = null;

        // flush cached nodes
        SchemaRegistry.slot2 = null;
        SchemaRegistry.slot4 = null;
        SchemaRegistry.slot11 = null;
        SchemaRegistry.slot9 = null;
        SchemaRegistry.slot6 = null;
        SchemaRegistry.slot8 = null;
        SchemaRegistry.slot3 = null;
        SchemaRegistry.slot5 = null;
        SchemaRegistry.slot1 = null;
        SchemaRegistry.slot7 = null;
        SchemaRegistry.slot10 = null;
        SchemaRegistry.slot12 = null;

        // these also keep references to schemas
        SchemaRegistry.fieldDefCodec = null;
        SchemaRegistry.mapCodec = null;
        SchemaRegistry.nameCodec = null;
        SchemaRegistry.fieldHolderCodec = null;
        SchemaRegistry.pathCodec = null;
        SchemaRegistry.tagCodec = null;

        // slot0 and the anchor are cleared as well, so none of the thirteen positions built from
        // the anchor stays reachable through SchemaRegistry.
        SchemaRegistry.slot0 = null;
        SchemaRegistry.anchor = null;
    }

}
