# Sourced by test.sh and start.sh: the setting that points the app's hosts at this machine (a hosts file for the
# JVM and a self-signed certificate for those names), and the stand-in shop server started on 127.0.0.1:80/443.
net=$root/target/net
ip=${SHOP_IP:-127.0.0.1}
hosts="shop.example api.example backend.example mall.example app.example"
make_net() {
  mkdir -p "$net"
  printf '127.0.0.1 localhost %s\n%s %s\n' "$(hostname)" "$ip" "$hosts" > "$net/hosts"
  if [ ! -f "$net/truststore.p12" ]; then
    san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)
    keytool -genkeypair -alias shop -keyalg RSA -keysize 2048 -validity 3650 -dname CN=shop.example \
      -ext "SAN=${san%,}" -keystore "$net/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias shop -keystore "$net/server.p12" -storepass changeit -file "$net/server.cer"
    keytool -importcert -noprompt -alias shop -file "$net/server.cer" -keystore "$net/truststore.p12" \
      -storetype PKCS12 -storepass changeit
  fi
}
start_server() {
  java -cp "$root/stubs/server/target/shop-server-1.0.jar:$root/stubs/server/target/lib/*" \
    com.dorromex.dongdongshop.stub.ShopServer bind="$ip" keystore="$net/server.p12" > "$net/server.log" 2>&1 &
  server_pid=$!
  for _ in $(seq 50); do
    grep -q 'https on' "$net/server.log" && return 0
    kill -0 $server_pid 2>/dev/null || { cat "$net/server.log"; return 1; }
    sleep 0.2
  done
  cat "$net/server.log"; return 1
}
stop_server() { [ -n "$server_pid" ] && kill $server_pid 2>/dev/null; wait $server_pid 2>/dev/null || true; }
