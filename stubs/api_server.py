#!/usr/bin/env python3
"""Stand-in for the app's API backend, which can't be had here: serves the API that the app calls
from api_data.json, on localhost at the port given (18080 by default), under any base path:
  GET <base>app_details                         {"appSettings": ..., "appDetails": ...}
  GET <base>leagues                             the leagues
  GET <base>schedules?league_id=&sport_id=      that league's schedules
  GET <base>servers?schedule_id=                that schedule's rows; a server row gets its tokenSourceUrl
  GET /token?server_id=                         {"url": the stream URL, with a token and its expiry}
"""
import hashlib
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'api_data.json')) as f:
    DATA = json.load(f)
TOKEN_SECRET = os.environ.get('API_TOKEN_SECRET', 'stand-in secret')
TOKEN_LIFETIME_S = 3600


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        endpoint = url.path.rsplit('/', 1)[-1]
        params = {key: values[0] for key, values in parse_qs(url.query).items()}
        origin = 'http://' + self.headers['Host'] + '/'
        if endpoint == 'app_details':
            body = {'appSettings': DATA['appSettings'], 'appDetails': DATA['appDetails']}
        elif endpoint == 'leagues':
            body = DATA['leagues']
        elif endpoint == 'schedules':
            body = [s for s in DATA['schedules']
                    if str(s['leagueId']) == params.get('league_id') and str(s['sportId']) == params.get('sport_id')]
        elif endpoint == 'servers':
            body = [row if row.get('isNativeAd') else dict(row, tokenSourceUrl='%stoken?server_id=%d' % (origin, row['id']))
                    for row in DATA['servers'] if str(row['scheduleId']) == params.get('schedule_id')]
        elif endpoint == 'token' and params.get('server_id', '').isdigit():
            expires = int(time.time()) + TOKEN_LIFETIME_S
            token = hashlib.sha256(('%s:%s:%d' % (TOKEN_SECRET, params['server_id'], expires)).encode()).hexdigest()
            body = {'url': '%sstream/%s.m3u8?token=%s&expires=%d' % (origin, params['server_id'], token[:32], expires)}
        else:
            self.send_error(404)
            return
        data = json.dumps(body).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == '__main__':
    ThreadingHTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 18080), Handler).serve_forever()
