/*
 * Stores a set of image adjustment values: raw pixel bytes, blend and flag bytes, ten float
 * values, a ColorStopList style, an int quality and a repeated list of WeightedValue layers.
 * readField assigns each scalar as it arrives and appends each layer through getLayers. writeTo
 * emits everything in ascending field order, so the layers come out between fields 2 and 4.
 * opacity is the only field with a nonzero starting value.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class ImageAdjustments extends AbstractMessage {

    public byte[] pixels;

    public byte blendMode;

    public byte flags;

    public float hue;

    public float saturation;

    public float lightness;

    public float red;

    public float green;

    public float blue;

    public float shadows;

    public float highlights;

    public float gamma;

    public ColorStopList style;

    /**
     * Starts at 1.0, so an object read from a stream with no field 15 ends with 1.0 rather than 0.
     * writeTo passes 1.0 as its default to match.
     */
    public float opacity = 1.0F;

    public int quality;

    private List<WeightedValue> layers;

    public ImageAdjustments() {}

    public ImageAdjustments(Reader2 reader, boolean limited) {
        readFrom(reader, limited);
    }

    @Override
    protected void readField(Reader2 reader, int fieldNumber) {
        switch (fieldNumber) {
            case 1:
                // Replaces the whole array, so pixels from an earlier field 1 are discarded rather
                // than concatenated.
                pixels = reader.readBytes();
                break;
        case 2:
                blendMode = reader.readByte();
                break;
            case 3:
                // A repeated field: each decoded WeightedValue is appended in stream order, and a
                // null result is dropped.
                WeightedValue value = readMessage(reader, WeightedValue.class);
                if (value != null)
                    getLayers().add(value);
                break;
            case 4:
                flags = reader.readByte();
                break;
            case 5:
                hue = reader.readFloat();
                break;
            case 6:
                saturation = reader.readFloat();
                break;
            case 7:
                lightness = reader.readFloat();
                break;
            case 8:
                red = reader.readFloat();
                break;
            case 9:
                green = reader.readFloat();
                break;
            case 10:
                blue = reader.readFloat();
                break;
            case 11:
                shadows = reader.readFloat();
                break;
            case 12:
                highlights = reader.readFloat();
                break;
            case 13:
                gamma = reader.readFloat();
                break;
            case 14:
                // A second style field replaces the first.
                style = readMessage(reader, ColorStopList.class);
                break;
            case 15:
                opacity = reader.readFloat();
                break;
            case 16:
                quality = reader.readInt();
                break;
            default:
                reader.skip();
                break;
        }
    }

    @Override
    public void writeTo(Writer2 writer) {
        writeBytes(writer, 1,  pixels);
        writeByte(writer, 2,  blendMode, (byte)0);
        // Layers are written here, between blendMode and flags, which keeps the output in
        // ascending field-number order.
        if (layers != null)
            for (WeightedValue element : layers)
                writeMessage(writer, 3, element);
        writeByte(writer, 4,  flags, (byte)0);
        writeFloat(writer, 5,  hue, 0.0f);
        writeFloat(writer, 6,  saturation, 0.0f);
        writeFloat(writer, 7,  lightness, 0.0f);
        writeFloat(writer, 8,  red, 0.0f);
        writeFloat(writer, 9,  green, 0.0f);
        writeFloat(writer, 10,  blue, 0.0f);
        writeFloat(writer, 11,  shadows, 0.0f);
        writeFloat(writer, 12,  highlights, 0.0f);
        writeFloat(writer, 13,  gamma, 0.0f);
        writeMessage(writer, 14,  style);
        // This default stays equal to the 1.0F initializer above, so both describe the same
        // starting value.
        writeFloat(writer, 15,  opacity, 1.0f);
        writeInt(writer, 16,  quality, 0);
    }

    public void setLayers(List<WeightedValue> layers) {
        this.layers = layers;
    }

    public boolean hasLayers() {
        return (layers != null && !layers.isEmpty());
    }

    /**
     * Allocates a list of capacity 1 on first call. hasLayers checks without allocating.
     */
    public List<WeightedValue> getLayers() {
        if (layers == null)
            layers = new ArrayList<WeightedValue>(1);
        return layers;
    }
}
