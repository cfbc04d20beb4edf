/*
 * Observer that, whenever the observed loader notifies, reloads the target layer's drawable from
 * its template loader and applies it at once.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class LayerObserver implements Observer {

    final ResourceLayer outer;
    ResourceLayer target;

    public LayerObserver(ResourceLayer outer, ResourceLayer target) {
        this.outer = outer;
        this.target = target;
    }

    @Override
    public void update(Observable o, Object arg) {
        target.loadFromLoader(true);
    }

}
