/**
 * Stand-in for the app's back ends, which cannot be had (see README): a small HTTP server on a
 * loopback port, state in memory, seeded from the JSON files in stubs/server/data.
 */
package stubserver;
