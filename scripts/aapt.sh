#!/usr/bin/env bash
# Links the app's res with the res of every unpacked AAR through Debian's aapt (v1) and writes
# R.java for the app and for each AAR package, and target/resources.ap_ that Robolectric loads.
# Usage: aapt.sh <unpacked AAR dir> <target dir> <app package>
set -euo pipefail
aars=$1; target=$2; pkg=$3
res_args=(); extra=()
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  # aapt2-only syntax that aapt v1 refuses
  find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"\s*/>#<attr name="\1"/>#g' {} +
  find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
out=$target/generated-sources/aapt
mkdir -p "$out"
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
IFS=:; extras="${extra[*]}"; unset IFS
aapt package -f -m --auto-add-overlay --no-crunch \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out" -F "$target/resources.ap_" \
  --custom-package "$pkg" --extra-packages "$extras"
