/*
 * Storage contract for QR beans: save one, delete one, list all.
 */
package app.qr;

import java.util.List;

public interface QrBeanStore {

    void save(QrBean qrBean);
    void delete(QrBean qrBean);
    List<QrBean> getAll();
}
