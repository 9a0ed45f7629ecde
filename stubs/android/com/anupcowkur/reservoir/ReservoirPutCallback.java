// Stand-in for the Reservoir library (com.anupcowkur:reservoir), which no registry here serves.
package com.anupcowkur.reservoir;

public interface ReservoirPutCallback {
    void onSuccess();

    void onFailure(Exception e);
}
