/*
 * Pairs an element's tag name with whether its start tag still lacks '>'.
 */
package xml.writer;

class Element
{
  String  name;
  boolean open;

  Element(String name, boolean open)
  {
    this.name = name;
    this.open = open;
  }
}
