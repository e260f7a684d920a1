/*
 * Holds a repeated ColorStop field: each field 1 read appends one stop, and writeTo emits every
 * stop in list order under field 1.
 */
package com.elrilin.draw.shape;

import app.codec.writer.AbstractMessage;
import app.codec.writer.Reader2;
import app.codec.writer.Writer2;
import java.util.ArrayList;
import java.util.List;

public class ColorStopList extends AbstractMessage {
  private List<ColorStop> stops;

  public ColorStopList() {
  }

  public ColorStopList(Reader2 in, boolean z) {
    readFrom(in, z);
  }

  @Override
  protected void readField(Reader2 in, int field) {
    switch (field) {
      case 1:
        var message = readMessage(in, ColorStop.class);
        // A null result from readMessage is dropped rather than appended.
        if (message != null) {
          getStops().add(message);
        }
        break;
      default:
        in.skip();
    }
  }

  @Override
  public void writeTo(Writer2 out) {
    if (stops != null) {
      for (var s : stops) {
        writeMessage(out, 1, s);
      }
    }
  }

  public void setStops(List<ColorStop> value) {
    stops = value;
  }

  /**
   * Unlike getStops, this check never creates the list, so an unset list stays null; a null list
   * and an empty one both count as having no stops.
   */
  public boolean hasStops() {
    return stops != null && !stops.isEmpty();
  }

  public List<ColorStop> getStops() {
    if (stops == null) {
      stops = new ArrayList<>(1);
    }
    return stops;
  }
}
