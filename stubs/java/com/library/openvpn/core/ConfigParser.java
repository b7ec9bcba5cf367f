// Stand-in for ics-openvpn's de.blinkt.openvpn.core.ConfigParser (the OpenVPN config-file parser),
// which is not served by any registry. It reads the profile text it is given: "remote host [port]
// [proto]", "port", "proto" and "connect-timeout" lines, skips comments and inline <tag> blocks, and
// rejects an inline block that is never closed.
package com.library.openvpn.core;

import com.library.openvpn.VpnProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ConfigParser {
    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    private final List<String[]> remotes = new ArrayList<>();
    private String port = "1194";
    private String proto = "udp";
    private int connectTimeout = 0;

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader in = new BufferedReader(reader);
        String line;
        String openTag = null;
        while ((line = in.readLine()) != null) {
            String trimmed = line.trim();
            if (openTag != null) {
                if (trimmed.equals("</" + openTag + ">")) openTag = null;
                continue;
            }
            if (trimmed.isEmpty() || trimmed.startsWith("#") || trimmed.startsWith(";")) continue;
            if (trimmed.startsWith("<") && trimmed.endsWith(">") && !trimmed.startsWith("</")) {
                // Inline blocks are skipped, while the real parser keeps their contents, such as
                // certificates and keys.
                openTag = trimmed.substring(1, trimmed.length() - 1);
                continue;
            }
            // This splits on whitespace only, while the real parser also honours quotes.
            String[] args = trimmed.split("\\s+");
            switch (args[0]) {
                case "remote":
                    if (args.length < 2) throw new ConfigParseError("remote without a host");
                    remotes.add(args);
                    break;
                case "port":
                    if (args.length > 1) port = args[1];
                    break;
                case "proto":
                    if (args.length > 1) proto = args[1];
                    break;
                case "connect-timeout":
                    if (args.length > 1) connectTimeout = Integer.parseInt(args[1]);
                    break;
                // Other directives are dropped, while the real parser maps many more of them into
                // the profile.
                default:
                    break;
            }
        }
        if (openTag != null) throw new ConfigParseError("Unclosed <" + openTag + ">");
    }

    public VpnProfile convertProfile() throws ConfigParseError {
        VpnProfile profile = new VpnProfile();
        profile.mName = "Converted Profile";
        Connection[] connections = new Connection[remotes.size()];
        for (int i = 0; i < remotes.size(); i++) {
            String[] args = remotes.get(i);
            Connection connection = new Connection();
            connection.mServerName = args[1];
            connection.mServerPort = args.length > 2 ? args[2] : port;
            connection.mUseUdp = !(args.length > 3 ? args[3] : proto).startsWith("tcp");
            connection.mConnectTimeout = connectTimeout;
            connections[i] = connection;
        }
        profile.mConnections = connections;
        return profile;
    }
}
