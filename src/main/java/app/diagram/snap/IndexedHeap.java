/*
 * Keeps HeapNode entries in a binary heap ordered by the comparator, smallest key in slot 1, and
 * writes each entry's slot into its index field whenever it moves. That index lets remove,
 * decreaseKey, increaseKey and setKey reposition a node the caller got back from insert without
 * searching. The array is two slots longer than capacity: slot 0 holds the sentinel for siftUp,
 * and siftDown copies the last entry into slot size+1.
 */
package app.diagram.snap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class IndexedHeap {

   // entries live at 1..size; slot 0 serves as the sentinel for siftUp
   private HeapNode[] heap;
   private int size;
   private int capacity;
   private Comparator comparator;


   public IndexedHeap(int capacity, Comparator comparator) {
      this.heap = new HeapNode[capacity + 2];
      this.size = 0;
      this.capacity = capacity;
      this.comparator = comparator;
   }


   /**
    * Items come out in array order, which is heap order rather than sorted; only the first is
    * known to be smallest.
    */
   public List toList() {
      boolean flag = Config.FLAG;
      List<Object> list = new ArrayList<Object>();
      int i = 1;
      while (i <= this.size) {
         if (flag) return list;
         list.add(this.heap[i].item);
         ++i;
         if (flag) break;
      }
      return list;
   }

   public HeapNode insert(Object key, Object value) {
      // A full heap grows by 1024 slots: capacity 4 becomes 1028, with a 1030-long array, and the
      // old entries are copied over.
      if (this.size == this.capacity) {
         this.capacity += 1024;
         HeapNode[] temp = new HeapNode[this.capacity + 2];
         System.arraycopy(this.heap, 0, temp, 0, this.heap.length);
         this.heap = temp;
      }
      ++this.size;
      HeapNode result = new HeapNode(key, value, this.size);
      this.siftUp(this.size, result);
      return result;
   }

   public void clear() {
      boolean flag = Config.FLAG;
      int i = this.heap.length - 1;
      while (i >= 0) {
         this.heap[i] = null;
         --i;
         if (flag) return;
         if (flag) break;
      }
      this.size = 0;
   }

   void siftUp(int index, HeapNode node) {
      boolean flag = Config.FLAG;
      // Parking the node in slot 0 stops the loop at the root: parent 0 then compares the node
      // with itself, which a consistent comparator never reports as greater.
      this.heap[0] = node;
      int parent = index / 2;
      HeapNode next = this.heap[parent];
      // Each pass moves a larger parent down one level and halves index, e.g. 6, 3, 1.
      while (this.comparator.compare(next.key, node.key) > 0) {
         this.heap[index] = next;
         next.index = index;
         index = parent;
         parent >>= 1;
         next = this.heap[parent];
         if (flag) return;
         if (flag) break;
      }
      this.heap[index] = node;
      node.index = index;
   }

   void siftDown(int index, HeapNode node) {
      boolean flag = Config.FLAG;
      int newIndex = index << 1;
      this.heap[this.size + 1] = this.heap[this.size];
      while (newIndex <= this.size) {
         HeapNode next = this.heap[newIndex];
         if (flag) return;
         // Picks the smaller child; the right child is read only when it lies within size.
         if (newIndex < this.size && this.comparator.compare(this.heap[newIndex + 1].key, next.key) < 0) {
            next = this.heap[++newIndex];
         }
         // Ties stop the descent, so a node with a key equal to a child's stays above it.
         if (this.comparator.compare(node.key, next.key) <= 0) break;
         this.heap[index] = next;
         next.index = index;
         index = newIndex;
         newIndex <<= 1;
         if (flag) break;
      }
      this.heap[index] = node;
      node.index = index;
   }

   public void remove(HeapNode node) {
      // The last entry fills the removed node's slot and is sifted down if its key is larger, up
      // otherwise; the removed node's index field is left as it was.
      HeapNode last = this.heap[this.size];
      this.heap[this.size] = null;
      --this.size;
      if (node == last) return;
      if (this.comparator.compare(last.key, node.key) > 0) {
         this.siftDown(node.index, last);
         if (!Config.FLAG) return;
      }
      this.siftUp(node.index, last);
   }

   /**
    * Only siftUp runs, so the new key must not exceed the old one; setKey chooses the direction.
    */
   public void decreaseKey(HeapNode node, Object key) {
      node.key = key;
      this.siftUp(node.index, node);
   }

   public void setKey(HeapNode node, Object key) {
      // An equal key goes to increaseKey, whose siftDown leaves the node in place because its
      // children are already no smaller.
      if (this.comparator.compare(key, node.key) < 0) {
         this.decreaseKey(node, key);
         if (!Config.FLAG) return;
      }
      this.increaseKey(node, key);
   }

   public void increaseKey(HeapNode node, Object key) {
      node.key = key;
      this.siftDown(node.index, node);
   }

   /**
    * Returns the top node without removing it; slot 1 is null on a new heap.
    */
   public HeapNode peek() {
      return this.heap[1];
   }

   public boolean isEmpty() {
      return this.size == 0;
   }

   public int getSize() {
      return this.size;
   }
}
