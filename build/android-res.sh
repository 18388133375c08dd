#!/usr/bin/env bash
# 构建用：解开每个 AAR（classes.jar 与 res/），再用 Debian 的 aapt 生成各包的 R.java 与 Robolectric 读取的资源包
# 用法：android-res.sh <项目目录> <target 目录>
set -euo pipefail
base=$1 target=$2
res=() pkgs=()
cd "$target/aar"
for f in *.aar; do
    d=${f%.aar}
    rm -rf "$d" && mkdir "$d" && unzip -q "$f" -d "$d"
    if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
        res+=(-S "$target/aar/$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$target/resources.ap_"
