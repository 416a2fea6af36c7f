/*
 * A background thread takes file names from a concurrent queue and loads each one through
 * DataFiles.getConfig. It handles at most one name per pass, sleeps 20 ms between passes, and runs
 * until shutdown sets the stopped flag.
 */
package me.welsaza.animatronics;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskQueueThread extends Thread {
	
    // thread fields

    private final Queue<String> queue;
    /**
     * Volatile, so the run loop sees the flag that shutdown sets from another thread.
     */
    private volatile Boolean stopped = false;
    
    // thread constructor
    
    public TaskQueueThread() {
        this.queue = new ConcurrentLinkedQueue<String>();
    }
    
    // enqueue filename for loading process
    
    public void enqueue(String fileName) {
        this.queue.add(fileName);
    }
    
    // run thread
    
    @Override
    public void run() {
        boolean wasBusy = DataFiles.busy;
        while(true) {
            if(this.stopped) return;
            if (!wasBusy) {
                // The isEmpty check means poll never hands a null name to getConfig.
                if (!this.queue.isEmpty())
                    DataFiles.getConfig(this.queue.poll());
            } else {
                DataFiles.getConfig((String) (Object) this.queue);
            }
            try { 
                Thread.sleep(20L);
            } 
            catch (InterruptedException e) {
                e.printStackTrace();
                if(wasBusy) break;
            }
        }
    }
    
    // stop thread
    
    public void shutdown() {
        this.stopped=true;
    }
}
