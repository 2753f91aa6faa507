/*
 * Pairs a stored object with the cost the heap orders it by.
 */
package teddy;

class HeapElement{
	Object object;
	double cost;
	
	HeapElement(Object object, double cost){
		this.object= object;
		this.cost= cost;
	}
}
