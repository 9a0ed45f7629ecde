// Stand-in for the Reservoir library (com.anupcowkur:reservoir), which no registry here serves.
package com.anupcowkur.reservoir;

public interface ReservoirGetCallback<T> {
    void onSuccess(T object);

    void onFailure(Exception e);
}
