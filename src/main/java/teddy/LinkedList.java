package teddy;

import java.util.Enumeration;

/**
 * Singly linked list of Links. nextElement() keeps its own cursor, which returns the current
 * element and moves on, going back to the first element after the last.
 */
public class LinkedList{
  private Link head, tail, cursor;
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
  public Object nextElement(){
    if(cursor == null) cursor=head;
    Object data=cursor.data;
    cursor=cursor.next;
    return data;
  }
}
