/*
 * Holds an ordered list of Layer messages encoded as repeated field 1: readField appends one Layer
 * per occurrence, and writeTo emits one per entry in list order. getLayers creates the list on
 * demand, and decoding and callers share it.
 */
package com.elrilin.model.geometry;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;

import java.util.ArrayList;
import java.util.List;

public class LayerList extends AbstractMessage {

  private List<Layer> layers;

  public LayerList() {
  }

  public LayerList(Reader2 reader, boolean required) {
    readFrom(reader, required);
  }

  @Override
  protected void readField(Reader2 reader, int fieldNumber) {
    switch(fieldNumber) {
    default:
      reader.skip();
      break;
    case 1: {
      // repeated field: each occurrence appends one layer
      Layer layer = readMessage(reader, Layer.class);
      if (layer != null) {
        getLayers().add(layer);
      }
      break;
    }
    }
  }

  @Override
  public void writeTo(Writer2 writer) {
    if (layers != null) {
      for (Layer layer : layers) {
        writeMessage(writer, 1, layer);
      }
    }
  }

  public void setLayers(List<Layer> layers) {
    this.layers = layers;
  }

  /**
   * Checks without allocating, whereas getLayers creates an empty list when the field is null.
   */
  public boolean hasLayers() {
    return layers != null && !layers.isEmpty();
  }

  public List<Layer> getLayers() {
    if (this.layers == null) {
      this.layers = new ArrayList<>(1);
    }
    return this.layers;
  }

}
