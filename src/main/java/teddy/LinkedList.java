/*
 * Keeps objects in insertion order, appending at the tail in constant time; get walks i links from
 * the head, and elements enumerates from the head.
 */
package teddy;

import java.util.Enumeration;

/**
 * Singly linked list of Links.
 */
public class LinkedList{
  private Link head, tail;
  private int size;

  public void append(Object data){
    Link link=new Link(data);
    if(head == null) head=link;
    else tail.next=link;
    tail=link;
    size++;
  }
  public Object get(int i){
    Link link=head;
    for(int j=0; j<i; j++) link=link.next;
    return link.data;
  }
  public int size(){
    return size;
  }
  public Enumeration elements(){
    return new ListEnumeration(head);
  }
}
