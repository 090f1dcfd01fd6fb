/*
 * Bundles a loaded list with a flag saying whether an update changed the data and a count of
 * changed entries. The count stays 0 unless the three-argument constructor or setAmountChanged
 * sets it.
 */
package de.meldalio.mobilitysolutions.shuttle.kunde.service;

import java.util.List;

public class ServiceResult<T> {

    private List<T> data;
    private ServiceUpdateStatus updateStatus;
    private int amountChanged = 0;

    public void setAmountChanged(int amountChanged) {
        this.amountChanged = amountChanged;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setUpdateStatus(ServiceUpdateStatus updateStatus) {
        this.updateStatus = updateStatus;
    }

    public List<T> getData() {
        return data;
    }

    public ServiceUpdateStatus getUpdateStatus() {
        return updateStatus;
    }

    /**
     * Constructors are package-private, so only classes in this package create instances. Anyone
     * may change them through the setters.
     */
    ServiceResult(List<T> data, ServiceUpdateStatus updateStatus) {
        this.data = data;
        this.updateStatus = updateStatus;
    }

    ServiceResult(List<T> data, ServiceUpdateStatus updateStatus, int amountChanged) {
        this.data = data;
        this.updateStatus = updateStatus;
        this.amountChanged = amountChanged;
    }

    public int getAmountChanged() {
        return amountChanged;
    }
}
