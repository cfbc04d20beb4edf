/*
 * Plain holder of two mutable ints, first and second.
 */
package unnamed;

class IntPair  {
 	
 	int first;
 	int second;
 	         
    IntPair(final int first,final int second){
        this.first=first;
        this.second=second;
    }
}
