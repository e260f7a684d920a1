/*
 * Produces pseudo-random doubles and ints from a single double state, which nextDouble advances by
 * a multiply, subtract and wrap step. A static pool of 101 NoOpTask entries is shared by all
 * instances; setPooled and resetPooled index it modulo 101.
 */
package com.elrilin.app;

import app.util.NoOpTask;

/**
 * Generates random numbers.
 * 
 */
class RandomGenerator {

    private static final double MULTIPLIER = 48271d;
    private static final double MODULUS = 2147483647d;
    private static final double SCHRAGE_Q = 44488.07041494893d;
    private static final double SCHRAGE_R = 3399d;
    private static final double INV_MODULUS = 1d/MODULUS;
    private static volatile int poolSize = 101;
    static int getPoolSize() { return poolSize; }
    static { 
        NoOpTask[] tasks = new NoOpTask[101];
        int n = tasks.length;
        while (--n >= 0)
            tasks[n] = new NoOpTask();
        pool = tasks;
    }

    private double _state;
    
    RandomGenerator() {
        java.util.Date date = new java.util.Date();
        int sec = date.getSeconds();
        int min = date.getMinutes();
        // Seeds from the wall clock. For example, second 10 and minute 2 give 10 * 0xffffff + 2 *
        // 0xffff + 2345678901 = 2513582121.
        long sec3 = sec * (long) 0xffffff;
        long microsec3 = min * (long) 0xffff;
        _state = microsec3 + sec3 + 2345678901L;
    }

    public int nextInt(int size) {
        int next = (int) Math.floor(size * nextDouble());
        return next;
    }
    
    public void setPooled(int n, NoOpTask t) {
        pool[n % 101] = t;
    }

    void setSeed(long x) {
        _state = (x <= 0) ? 1 : x;
    }

    public double nextDouble()
    {
        double lo, r, hi, s;
        s = _state;
        hi = s / SCHRAGE_Q;
        lo = s % SCHRAGE_Q;
        r = MULTIPLIER * lo - SCHRAGE_R * hi;
        // A non-positive result is wrapped by adding MODULUS, which keeps the state positive for
        // the next step.
        if (r <= 0)
        {
            r += MODULUS;
        }
        _state = r;
        return _state * INV_MODULUS;
    }

    public void resetPooled(int n) {
        pool[n % 101].run();
    }
   
    private static final NoOpTask[] pool; 

}
