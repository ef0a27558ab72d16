/*
 * Holds one process-wide boolean shared by all threads, reached through a single instance whose
 * synchronized isRunning serializes reads and writes. The request thread claims it with
 * ReadBeforeWrite and the callback clears it with WriteBeforeRead. Unknown modes only read.
 */
package com.talnora.guide.thread;

public class EfunThreadLocal {
    
    private static EfunThreadLocal local = new EfunThreadLocal();
    
    private static boolean threadIsRunning=false;
    
    public static final int  READ = 0;  
    public static final int  ReadBeforeWrite = 2;

    public static final int  WriteBeforeRead = 3;
    
    public static EfunThreadLocal getThreadLocal(){
        if(local == null){
            local = new EfunThreadLocal();
        }
        return local;
    }
    
    public synchronized boolean isRunning(int mode,boolean flag){
        if(mode == READ){
            return EfunThreadLocal.threadIsRunning;
        }else if(mode == WriteBeforeRead){
            EfunThreadLocal.threadIsRunning = flag;
            return EfunThreadLocal.threadIsRunning;
        }else if(mode == ReadBeforeWrite){
            boolean wasRunning =  EfunThreadLocal.threadIsRunning;
            EfunThreadLocal.threadIsRunning = flag;
            return wasRunning;
        }else{
            return EfunThreadLocal.threadIsRunning;
        }
    }
    

}
