/*
 * A Connection that also reports an int status.
 */
package app.protocol;

public interface Resolution extends Connection {

  int getStatus();
}
