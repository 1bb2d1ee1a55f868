// Stand-in for com.npaw.balancer.models.api.SignedUrlInfo of the NPAW balancer, which Maven does
// not serve. Nothing reads its fields, so it holds none; Moshi's reflective adapter skips the JSON
// object's members when decoding.
package com.npaw.balancer.models.api;

public final class SignedUrlInfo {
}
