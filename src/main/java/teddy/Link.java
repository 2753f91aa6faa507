package teddy;

/**
 * One cell of LinkedList.
 */
class Link{
  Object data;
  Link next;
  Link(Object data){
    this.data=data;
  }
}
