/*
 * A Workspace that also exposes an Identifier.
 */
package app.protocol;

public interface Handle extends Workspace {

  Identifier getIdentifier();

}
