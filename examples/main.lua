-- Calls each plug-in; run it with: mvn -q test -Dtest=RunApp -Dlua=examples/main.lua
-- plugin.fbConfig reads -Dremoteconfig.file=examples/remote-config.properties,
-- plugin.gameNetwork -Dgames.scores=examples/scores.txt -Dgames.player=NAME.
print("main.lua started")

local function adsListener(event)
	print("adsRequest", event.provider, event.type, event.placement, event.isError)
end

-- AdMob: banner height, banner, interstitial, native ad
local admob = require "plugin.admob"
admob.init(function() end)
print("admob banner height", admob.bannerHeight())
admob.showBanner("banner-unit", true, function(provider) print("banner failed", provider) end, "top")
admob.pause()
admob.resume()
admob.initFullscreen(function(event)
	adsListener(event)
	if event.type == "loaded" then admob.showFullscreen(event.placement) end
	if event.type == "shown" then require("plugin.admobVideo").show() end
end, "app-id")
admob.loadFullscreen("interstitial-unit", true)
admob.showNative("native-unit", true, function(provider) print("native failed", provider) end)

-- AdMob rewarded video
local admobVideo = require "plugin.admobVideo"
admobVideo.configure(function(event) print("rewarded video closed", event.provider) end, "video-unit")
print("rewarded video available", admobVideo.isAvailable())

-- AppLovin interstitial and video
local applovin = require "plugin.applovin"
applovin.initNetwork()
applovin.initFullscreen(function(event)
	adsListener(event)
	if event.type == "loaded" then applovin.showFullscreen(event.placement) end
	if event.type == "shown" and applovin.isVideoAvailable() then
		applovin.showVideo(function() print("applovin video closed") end)
	end
end)
applovin.loadFullscreen("p1")
applovin.initVideo()

-- Analytics and crash reports
local analytics = require "plugin.fbAnalytics"
analytics.configure("key")
analytics.sendEvent1("menu", "tap", "play", 3)
analytics.sendEvent("level_end", { level = 3, name = "x", won = true })
analytics.showScene("menu")
analytics.hideScene("menu")
local crash = require "plugin.fbCrash"
crash.log("started")
crash.crash()

-- Remote config and the Play services check
local config = require "plugin.fbConfig"
config.configure(true)
config.fetch(0, function(ok) print("config fetched", ok, "greeting =", config.getString("greeting")) end)
config.isGooglePlayAvailable()
print("play services version", config.GooglePlayServiceVersion())

-- Offer wall
require("plugin.fyber").show()

-- My leaderboard score
require("plugin.gameNetwork").loadMyScore("board1", function(event)
	local data = event.data
	print(event.name, event.type, data.leaderBoardId, data.score, data.playerName, data.rank)
end)

-- AdMarvel interstitial and banner
local maddict = require "plugin.maddict"
maddict.initFullscreen("pub", function(event)
	adsListener(event)
	if event.type == "loaded" then maddict.showFullscreen(event.placement) end
end, true)
maddict.loadFullscreen("site1")
maddict.showBanner("pub", "site2", true, function(provider) print("banner failed", provider) end, 30, "bottom", false)

-- Sharing
local share = require "plugin.systemshare"
share.share("twitter", "hi", "", "http://x")
share.systemSharePanel("hi")
