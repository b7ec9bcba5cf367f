package app.ads.db;

import app.vpn.ProxyRecord;
import app.vpn.VpnServerInfo;

import java.util.List;

/**
 * Room DAO of PtnDatabase: ad units (table ad_info, ProxyRecord) and VPN servers (table ad_vp,
 * VpnServerInfo). Implemented by AdDaoImpl.
 */
public interface AdDao {
    /** Up to 10 servers of one country, lowest averagePing first. */
    List<VpnServerInfo> getServersByCountry(String bigCountry);

    /** One server by address, or null. */
    VpnServerInfo getServerByAddress(String address);

    default VpnServerInfo getServer(String address) {
        return getServerByAddress(address);
    }

    /** Insert or replace one ad unit. */
    void insertAd(ProxyRecord record);

    /** Ad units of one type, highest sort first. */
    List<ProxyRecord> findByType(String type);

    /** Up to 10 servers of any country, lowest averagePing first. */
    List<VpnServerInfo> getAllServers();

    /** Every server. */
    List<VpnServerInfo> getAll();

    /** Removes the ad units not stamped with this savedTimes. */
    void deleteAdsNotSavedAt(long savedTimes);

    /** Insert or replace one server. */
    void insertServer(VpnServerInfo vpnServerInfo);

    /** Ad units of one placement, highest sort first. */
    List<ProxyRecord> findByPlacement(String place);

    default List<ProxyRecord> findByPlace(String place) {
        return findByPlacement(place);
    }
}
