#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, makes R (the app's and each library's) and resources.ap_
# with Debian's aapt, and writes the test config that Robolectric reads.
# Usage: aapt.sh BASEDIR AAR_DIR GEN_DIR TEST_CONFIG_DIR
set -euo pipefail
base=$1 aars=$2 gen=$3 conf=$4
target=$base/target
mkdir -p "$target/classes" "$gen" "$conf/com/android/tools"
res_args=() packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 rejects these forms, which newer AAPT2-built AARs use
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -exec perl -pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/<attr (?:format="[^"]*" )?name="(android:[^"]*)"(?: format="[^"]*")?/<attr name="$1"/g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/="\@id\//="\@+id\//g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$conf/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.live.pakistan.news.paknews
PROPS
